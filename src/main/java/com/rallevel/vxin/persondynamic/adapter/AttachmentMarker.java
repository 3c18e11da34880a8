/*
 * Declares no members; AttachmentAdapter keeps one field of this type, set to null.
 */
package com.rallevel.vxin.persondynamic.adapter;

public interface AttachmentMarker {
}
