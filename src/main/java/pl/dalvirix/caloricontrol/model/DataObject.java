/*
 * Base class for stored models, supplying a database-generated Integer id; hasId reports whether
 * that id has been set.
 */
package pl.dalvirix.caloricontrol.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DataObject implements Serializable {

	@DatabaseField(generatedId = true)
	protected Integer id;

	public Integer getId() {
		return id;
	}

	public boolean hasId() {
		return id != null;
	}

}
