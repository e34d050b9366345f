package com.jalnovia.business.response;

/**
 * The neighbours of a community.
 */
public class NeighborListResp extends BaseResponse {

    private static final long serialVersionUID = 1L;

    /**
     * A neighbour, shown like the author of a post.
     */
    public static class Neighbor extends Author {

        private static final long serialVersionUID = 1L;
    }
}
