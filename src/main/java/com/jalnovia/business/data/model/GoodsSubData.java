/*
 * Plain serializable holder for one goods item's publish, pricing, stock, purchase-limit, supplier
 * and picture values, all kept as strings. Each of the fifteen private fields has its own getter
 * and setter, with no checks or conversions. toString lists all fifteen fields in declaration
 * order. The class carries no behaviour beyond storing and printing these values; any meaning of
 * the limit and flag strings is decided outside it.
 */
package com.jalnovia.business.data.model;

import java.io.Serializable;

/**
 * 功能描述 : 商品子数据
 */
public class GoodsSubData implements Serializable {

    /**
     * Fixed at 1 so that serialized forms stay readable across compatible field changes; changing
     * it makes older streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields start null, and nothing in this class fills them, so every value comes from the
     * setters or from deserialization.
     */
    private String publishId;
    private String goodsId;
    private String goodsPic;
    /**
     * Prices, stock and limits are held as strings, so no numeric parsing or validation happens
     * here.
     */
    private String price;
    private String nowPrice;
    private String goodsTitle;
    /**
     * The capitalised field Id is what setId writes and what getId and toString read; it is
     * separate from goodsId and publishId.
     */
    private String Id;
    private String stock;
    private String description;
    private String subTitle;
    private String buyLimit;
    private String isLimit;
    private String partnerId;
    private String goodsSmallPic;
    private String originalBigPic;

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getBuyLimit() {
        return buyLimit;
    }

    public void setBuyLimit(String buyLimit) {
        this.buyLimit = buyLimit;
    }

    public String getIsLimit() {
        return isLimit;
    }

    public void setIsLimit(String isLimit) {
        this.isLimit = isLimit;
    }

    public String getPublishId() {
        return publishId;
    }

    public void setPublishId(String publishId) {
        this.publishId = publishId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(String nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getId() {
        return Id;
    }

    /**
     * Assigns without this. because the parameter id and the field Id differ only by case.
     */
    public void setId(String id) {
        Id = id;
    }

    /**
     * 获取goodsSmallPic(商品小图)属性
     *
     * @return 返回 goodsSmallPic属性
     */
    public String getGoodsSmallPic() {
        return goodsSmallPic;
    }

    /**
     * 设置 goodsSmallPic(商品小图)属性
     *
     * @param goodsSmallPic 商品小图
     */
    public void setGoodsSmallPic(String goodsSmallPic) {
        this.goodsSmallPic = goodsSmallPic;
    }

    /**
     * 获取originalBigPic(商品原始大图)属性
     *
     * @return 返回 originalBigPic属性
     */
    public String getOriginalBigPic() {
        return originalBigPic;
    }

    /**
     * 设置originalBigPic(商品原始大图)属性
     *
     * @param originalBigPic 商品原始大图
     */
    public void setOriginalBigPic(String originalBigPic) {
        this.originalBigPic = originalBigPic;
    }

    @Override
    public String toString() {
        // Every one of the fifteen fields appears in declaration order, and unset fields print as
        // null.
        return "GoodsSubData [publishId=" + publishId +
                ", goodsId=" + goodsId +
                ", goodsPic=" + goodsPic +
                ", price=" + price +
                ", nowPrice=" + nowPrice +
                ", goodsTitle=" + goodsTitle +
                ", Id=" + Id +
                ", stock=" + stock +
                ", description=" + description +
                ", subTitle=" + subTitle +
                ", buyLimit=" + buyLimit +
                ", isLimit=" + isLimit +
                ", partnerId=" + partnerId +
                ", goodsSmallPic=" + goodsSmallPic +
                ", originalBigPic=" + originalBigPic + "]";
    }

}
