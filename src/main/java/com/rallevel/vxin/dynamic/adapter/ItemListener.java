/*
 * Declares no methods; AttachmentAdapter keeps a field of this type.
 */
package com.rallevel.vxin.dynamic.adapter;

public interface ItemListener {
}
