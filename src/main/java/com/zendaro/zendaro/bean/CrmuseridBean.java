/*
 * Serializable holder for one integer CRM user id, read and written through its getter and setter.
 */
package com.zendaro.zendaro.bean;

import java.io.Serializable;

public class CrmuseridBean implements Serializable{

    private int crm_user_id;

    public int getCrm_user_id() {
        return crm_user_id;
    }

    public void setCrm_user_id(int crm_user_id) {
        this.crm_user_id = crm_user_id;
    }
}
