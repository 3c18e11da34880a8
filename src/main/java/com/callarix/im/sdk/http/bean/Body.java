package com.callarix.im.sdk.http.bean;

import java.io.Serializable;

/** The messageBody of a message request; its subclasses' fields are written out as elements. */
public abstract class Body implements Serializable {
}
