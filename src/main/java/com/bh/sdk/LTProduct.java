/*
 * Every field is text starting as "" and is stored unchecked. The same object the game fills goes
 * on through UnionSDKPayInterface.UnionSDKPay to PlatformSDK.pay, so whatever the game set travels
 * with the order.
 */
package com.bh.sdk;

/**
 * A product the game sells through LTUnionSDK.LTUnionSDKPay. The order id and web extension are
 * filled from the union order reply.
 */
public class LTProduct {
	private String ProductId = "";
	private String ProductName = "";
	private String ProductDesc = "";
	/**
	 * Price, CoinNum, BuyNum and Rate are never parsed here, so a malformed number passes through
	 * unnoticed until something downstream reads it.
	 */
	private String Price = "";
	private String CoinNum = "";
	private String BuyNum = "";
	private String Currency = "";
	private String Rate = "";
	private String Extension = "";
	private String OrderId = "";
	private String Webextension = "";

	public String getProductId() {
		return ProductId;
	}

	public void setProductId(String productId) {
		ProductId = productId;
	}

	public String getProductName() {
		return ProductName;
	}

	public void setProductName(String productName) {
		ProductName = productName;
	}

	public String getProductDesc() {
		return ProductDesc;
	}

	public void setProductDesc(String productDesc) {
		ProductDesc = productDesc;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getCoinNum() {
		return CoinNum;
	}

	public void setCoinNum(String coinNum) {
		CoinNum = coinNum;
	}

	public String getBuyNum() {
		return BuyNum;
	}

	public void setBuyNum(String buyNum) {
		BuyNum = buyNum;
	}

	public String getCurrency() {
		return Currency;
	}

	public void setCurrency(String currency) {
		Currency = currency;
	}

	public String getRate() {
		return Rate;
	}

	public void setRate(String rate) {
		Rate = rate;
	}

	public String getExtension() {
		return Extension;
	}

	public void setExtension(String extension) {
		Extension = extension;
	}

	public String getOrderId() {
		return OrderId;
	}

	/**
	 * This overwrites any id already present, so reusing one LTProduct for a second purchase
	 * replaces the first order's id.
	 */
	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	/** 服务端下单返回的 webextension */
	public void setWebextension(String webextension) {
		Webextension = webextension;
	}
}
