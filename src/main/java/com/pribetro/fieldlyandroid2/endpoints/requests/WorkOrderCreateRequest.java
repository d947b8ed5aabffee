/*
 * Holds the fields of a work-order creation request, filled through setters before it is sent.
 * Only title, description, start, end and project id can be read back, while object number, client
 * id and serial number id are write-only.
 */
package com.pribetro.fieldlyandroid2.endpoints.requests;

public class WorkOrderCreateRequest {
	private String title;
	private String description;

	private Integer starts_at;
	private Integer ends_at;
	private Integer project_id;

	private String object_number;
	private Integer client_id;
	private Integer serial_number_id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Unboxes the stored Integer, so calling this before setStartsAt throws NullPointerException.
	 */
	public long getStartsAt() {
		return starts_at.longValue();
	}

	/**
	 * The narrowing cast wraps a long above Integer.MAX_VALUE, so 2^31 becomes -2^31.
	 */
	public void setStartsAt(long starts_at) {
		this.starts_at = (int) starts_at;
	}

	public long getEndsAt() {
		return ends_at.longValue();
	}

	public void setEndsAt(long ends_at) {
		this.ends_at = (int) ends_at;
	}

	public Integer getProjectId() {
		return project_id;
	}

	public void setProjectId(Integer project_id) {
		this.project_id = project_id;
	}

	public void setObjectNumber(String object_number) {
		this.object_number = object_number;
	}

	public void setClientId(Integer client_id) {
		this.client_id = client_id;
	}

	public void setSerialNumberTemplate(Integer serial_number_id) {
		this.serial_number_id = serial_number_id;
	}
}
