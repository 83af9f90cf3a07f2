/*
 * Named type whose name is stored in five language columns, each required and unique. getName
 * picks the column matching a language code and falls back to English. Equality and hashing use
 * only the unsuffixed name.
 */
package pl.dalvirix.caloricontrol.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class ItemType extends DataObject implements Serializable {

	@DatabaseField(canBeNull = false, unique = true)
	private String name;

	@DatabaseField(canBeNull = false, unique = true)
	private String name_de;

	@DatabaseField(canBeNull = false, unique = true)
	private String name_en;

	@DatabaseField(canBeNull = false, unique = true)
	private String name_es;
	
	@DatabaseField(canBeNull = false, unique = true)
	private String name_it;

	public ItemType() {

	}
	public ItemType(String name){
		this.name = name;
	}
	
	public String getName(String language) {
		if (LanguageUtils.POLISH.is(language)) {
			return name;
		} else if (LanguageUtils.GERMAN.is(language)) {
			return name_de;
		} else if (LanguageUtils.ITALIAN.is(language)) {
			return name_it;
		} else if (LanguageUtils.SPANISH.is(language)) {
			return name_es;
		}
		return name_en;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	@Override
	public boolean equals(Object obj){
		if(obj == this){
			return true;
		}
		if(obj instanceof ItemType == false){
			return false;
		}
		ItemType i = (ItemType)obj;
		// Only the unsuffixed name is compared, so two types with that name are equal even when
		// their translations differ.
		return i.name.equals(this.name);
	}

	@Override
	public int hashCode(){
		// Hashes the same field equals uses, so equal types share a hash; a null name throws here.
		return name.hashCode();
	}
}
