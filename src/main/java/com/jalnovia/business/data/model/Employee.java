/*
 * Simple employee entity with an id, a name and a state flag. Both equals and hashCode are built
 * from those same three fields, so equal objects always hash alike.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 功能描述 : 员工实体(业务代码测试类)
 */

public class Employee implements Serializable {

    private static final long serialVersionUID = 1L;
    private Integer e_Id;
    private String e_Name;
    private boolean e_State;

    public String getE_Name() {
        return e_Name;
    }

    public void setE_Name(String e_Name) {
        this.e_Name = e_Name;
    }

    public boolean isE_State() {
        return e_State;
    }

    @Override
    public int hashCode() {
        // Example: with id and name null and state true, 31*1+0=31, then 31*31+0=961, then
        // 961*31+1231=31022. 1231 and 1237 are the values Boolean.hashCode uses for true and
        // false.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((e_Id == null) ? 0 : e_Id.hashCode());
        result = prime * result + ((e_Name == null) ? 0 : e_Name.hashCode());
        result = prime * result + (e_State ? 1231 : 1237);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Comparing exact classes means an instance of a subclass never equals an Employee, even
        // when all three fields match.
        if (getClass() != obj.getClass())
            return false;
        Employee other = (Employee) obj;
        if (e_Id == null) {
            if (other.e_Id != null)
                return false;
        } else if (!e_Id.equals(other.e_Id))
            return false;
        if (e_Name == null) {
            if (other.e_Name != null)
                return false;
        } else if (!e_Name.equals(other.e_Name))
            return false;
        if (e_State != other.e_State)
            return false;
        return true;
    }

    /**
     * All three setters change the hash code, so an object should not be mutated while it is a
     * HashSet element or a HashMap key.
     */
    public void setE_State(boolean e_State) {
        this.e_State = e_State;
    }

    public Integer getE_Id() {
        return e_Id;
    }

    public void setE_Id(Integer e_Id) {
        this.e_Id = e_Id;
    }

}
