package com.jalnovia.business.response;

import java.io.Serializable;

/**
 * A user as shown beside a post or a review: name, head image and interests.
 */
public class Author implements Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;
    private String headimg;
    private String interest;

    public String getUserName() {
        return userName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getInterest() {
        return interest;
    }
}
