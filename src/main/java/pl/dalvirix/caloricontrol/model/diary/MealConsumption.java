/*
 * Diary meal entry storing a name, kcal, an optional description and a required meal type,
 * persisted by OrmLite. It can be built from a SimpleMeal, and calculateKCalSum totals kcal over a
 * list.
 */
package pl.dalvirix.caloricontrol.model.diary;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

import pl.dalvirix.caloricontrol.model.meal.MealType;
import pl.dalvirix.caloricontrol.model.meal.SimpleMeal;

@DatabaseTable
public class MealConsumption extends DailyActivity implements Serializable
{
	private static final String COLUMN_NAME_MEAL_TYPE = "meal_type_id";

	@DatabaseField(canBeNull = false)
	private String mealName;

	@DatabaseField(canBeNull = false)
	private float kCal;

	@DatabaseField
	private String description;

	@DatabaseField(canBeNull = false, columnName = COLUMN_NAME_MEAL_TYPE, foreign = true, foreignAutoRefresh = true)
	private MealType mealType;

	public MealConsumption() {
		//zero-argument constructor needed by OrmLite
	}

	/**
	 * Copies the category's meal type, the title in the given locale and the kcal. Done stays
	 * false, the description stays null, and both creation and execution dates are now.
	 */
	public MealConsumption(SimpleMeal meal, String locale){
		this.mealType = meal.getCategory().getMealType();
		this.mealName = meal.getTitle(locale);
		this.kCal = meal.getKcal();
	}

	public void setMealType(MealType mealType)
	{
		this.mealType = mealType;
	}

	public MealType getMealType()
	{
		return mealType;
	}

	public void setMealName(String mealName){
		this.mealName = mealName;
	}

	public String getMealName()
	{
		return mealName;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public boolean hasDescription()
	{
		// Null and the empty string both count as no description; a whitespace-only text counts as
		// present.
		return description != null && !description.equals("");
	}

	public String getDescription()
	{
		return description;
	}

	public void setKCal(float kCal)
	{
		this.kCal = kCal;
	}

	public float getKCal()
	{
		return kCal;
	}

	/**
	 * Plain float sum of each entry's kcal; an empty list gives 0.
	 */
	public static float calculateKCalSum(List<MealConsumption> mealConsumptions)
	{
		float sum = 0;
		for(MealConsumption mealConsumption : mealConsumptions)
		{
			sum += mealConsumption.getKCal();
		}
		return sum;
	}
}
