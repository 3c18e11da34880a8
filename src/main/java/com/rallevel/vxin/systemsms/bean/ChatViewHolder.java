/*
 * Holds the view references of one chat row so a recycled row can be rebound without searching its
 * layout again. The adapter fills either the received group (address, body, time, head) or the
 * sent group (body, time, state), depending on the row's direction, plus a date view shared by
 * both. The other group stays null, so a holder can only be rebound to rows of the same direction.
 */
package com.rallevel.vxin.systemsms.bean;

import android.widget.ImageView;
import android.widget.TextView;

/** View holder for a chat bubble row, including avatar, time and state fields. */
public class ChatViewHolder {
	public TextView getDateView() {
		return dateView;
	}

	/**
	 * The date view is set for both directions, and the adapter shows or hides it on each bind.
	 */
	private  TextView dateView;
	private  TextView addressView;
	private  TextView bodyView;
	private  TextView timeView;
	private  ImageView headView;
	private  TextView sendBodyView;
	private  TextView sendTimeView;
	private  TextView sendStateView;
	
	public void setHeadView(ImageView headView) {
		this.headView = headView;
	}

	public void setDateView(TextView dateView) {
		this.dateView = dateView;
	}

	public TextView getAddressView() {
		return addressView;
	}

	public void setAddressView(TextView sysSmsSenderAddressView) {
		this.addressView = sysSmsSenderAddressView;
	}

	public TextView getBodyView() {
		return bodyView;
	}

	public void setBodyView(TextView sysSmsBodyView) {
		this.bodyView = sysSmsBodyView;
	}

	public TextView getTimeView() {
		return timeView;
	}

	public void setTimeView(TextView sysSmsTimeView) {
		this.timeView = sysSmsTimeView;
	}

	public TextView getSendBodyView() {
		return sendBodyView;
	}

	public void setSendBodyView(TextView sysSmsBodyView) {
		this.sendBodyView = sysSmsBodyView;
	}

	public TextView getSendTimeView() {
		return sendTimeView;
	}

	public void setSendTimeView(TextView sysSmsTimeView) {
		this.sendTimeView = sysSmsTimeView;
	}

    public TextView getSendStateView() {
        return sendStateView;
    }

    public void setSendStateView(TextView sendStateView) {
        this.sendStateView = sendStateView;
    }

	/**
	 * @return 返回 headView
	 */
	public ImageView getHeadView() {
		return headView;
	}
}
