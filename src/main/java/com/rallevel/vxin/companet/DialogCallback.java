package com.rallevel.vxin.companet;

public interface DialogCallback {
	
	// result: 0 success, non-0 failure.
	public void onResult(int result);
	
	/**
	 * Lets one callback pass results on to another. The implementations here leave it empty.
	 */
	public void setListener(DialogCallback listener);

}
