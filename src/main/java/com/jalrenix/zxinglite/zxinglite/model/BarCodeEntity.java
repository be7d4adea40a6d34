/*
 * Plain holder for one price-list row: each field has a getter and setter, nothing is checked or
 * derived, and any int passes as type.
 */
package com.jalrenix.zxinglite.zxinglite.model;

/**
 * One row of a barcode price list. type: 1 summary, 2 shop, 3 online shop.
 */
public class BarCodeEntity {

    private int type;
    private String shopname;
    /**
     * Price is text, so no parsing or rounding happens here; whatever string is set is returned.
     */
    private String price;
    private String name;
    private String barcode;
    /**
     * Like type, these ints read as 0 when never set, and the strings read as null.
     */
    private int shopNum;
    private int eshopNum;
    /**
     * Also text, returned exactly as it was set.
     */
    private String interval;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getShopNum() {
        return shopNum;
    }

    public void setShopNum(int shopNum) {
        this.shopNum = shopNum;
    }

    public int getEshopNum() {
        return eshopNum;
    }

    public void setEshopNum(int eshopNum) {
        this.eshopNum = eshopNum;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }
}
