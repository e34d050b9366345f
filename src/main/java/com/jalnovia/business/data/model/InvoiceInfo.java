/*
 * Holds an invoice choice as three private strings behind getters and setters, serializable with
 * standard Java serialization.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

public class InvoiceInfo implements Serializable {

    public InvoiceInfo() {
    }

    /**
     * A fixed ID keeps older serialized forms readable as long as the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String itemId;
    private String invCompany;
    private String invType;

    public String getInvCompany() {
        return invCompany;
    }

    public void setInvCompany(String invCompany) {
        this.invCompany = invCompany;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getInvType() {
        return invType;
    }

    public void setInvType(String invType) {
        this.invType = invType;
    }
}
