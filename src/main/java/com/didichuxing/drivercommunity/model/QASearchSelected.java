/*
 * Serializable holder for a selected user that is compared by user_id only.
 */
package com.didichuxing.drivercommunity.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QASearchSelected implements Serializable{
	
	@SerializedName("user_id")
    public String user_id;
	
	@SerializedName("user_img")
    public String user_img;
	
	
	@Override
    public boolean equals(Object o) {
        boolean flag = false;
        if (o instanceof QASearchSelected) {
        	QASearchSelected qa = (QASearchSelected) o;
            if (this.user_id == null ? qa.user_id == null : this.user_id.equals(qa.user_id))
                flag = true;
        }
        return flag;
    }

	@Override
    public int hashCode() {
        return user_id == null ? 0 : user_id.hashCode();
    }
}
