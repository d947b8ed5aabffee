/*
 * Maps the response's data array onto a public list of roles through Gson's @SerializedName.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro;

import com.pribetro.fieldlyandroid2.models.Role;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResponseUserRoles {
	@SerializedName("data")
	public ArrayList<Role> roles;
}
