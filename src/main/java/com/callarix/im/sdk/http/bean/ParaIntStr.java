package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/**
 * 扩展字段 para_int_1..5 与 para_str_1..5; 未设置的字段不进请求
 */
public class ParaIntStr implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer para_int_1;
	private Integer para_int_2;
	private Integer para_int_3;
	private Integer para_int_4;
	private Integer para_int_5;
	private String para_str_1;
	private String para_str_2;
	private String para_str_3;
	private String para_str_4;
	private String para_str_5;

	public Integer getPara_int_1() {
		return para_int_1;
	}

	public void setPara_int_1(Integer para_int_1) {
		this.para_int_1 = para_int_1;
	}

	public Integer getPara_int_2() {
		return para_int_2;
	}

	public void setPara_int_2(Integer para_int_2) {
		this.para_int_2 = para_int_2;
	}

	public Integer getPara_int_3() {
		return para_int_3;
	}

	public void setPara_int_3(Integer para_int_3) {
		this.para_int_3 = para_int_3;
	}

	public Integer getPara_int_4() {
		return para_int_4;
	}

	public void setPara_int_4(Integer para_int_4) {
		this.para_int_4 = para_int_4;
	}

	public Integer getPara_int_5() {
		return para_int_5;
	}

	public void setPara_int_5(Integer para_int_5) {
		this.para_int_5 = para_int_5;
	}

	public String getPara_str_1() {
		return para_str_1;
	}

	public void setPara_str_1(String para_str_1) {
		this.para_str_1 = para_str_1;
	}

	public String getPara_str_2() {
		return para_str_2;
	}

	public void setPara_str_2(String para_str_2) {
		this.para_str_2 = para_str_2;
	}

	public String getPara_str_3() {
		return para_str_3;
	}

	public void setPara_str_3(String para_str_3) {
		this.para_str_3 = para_str_3;
	}

	public String getPara_str_4() {
		return para_str_4;
	}

	public void setPara_str_4(String para_str_4) {
		this.para_str_4 = para_str_4;
	}

	public String getPara_str_5() {
		return para_str_5;
	}

	public void setPara_str_5(String para_str_5) {
		this.para_str_5 = para_str_5;
	}

}
