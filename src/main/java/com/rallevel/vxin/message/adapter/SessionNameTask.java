/*
 * Background task that builds a session's display name from its contacts and shows it in a session
 * list row. doInBackground looks up each contact's phone number through the adapter's dbHelper and
 * joins the results. onPostExecute writes the name into the holder's name view, highlighted when
 * the adapter has a search keyword, and stores it on the session. The session field is set in the
 * background step and read in the post step, so the task must be executed with the session as its
 * first argument.
 */
package com.rallevel.vxin.message.adapter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rallevel.vxin.utils.StringUtils2;
import com.callarix.message.bean.MessageSessionModel;

public class SessionNameTask extends AsyncTask {
	private MessageSessionModel session;
	final SessionListAdapter adapter;
	    private ViewHolder holder;
	    /**
	     * Format: one contact gives "A", two give "A，B", three or more give "A，B，C...". A number
	     * with no name stands in for it. An empty contact list gives "".
	     */
	    protected String buildPhoneNames(MessageSessionModel[] params)
	    {
	      // Only params[0] is used, and any further sessions are ignored.
	      this.session = params[0];
	      StringBuffer names = new StringBuffer();

	      for (int i = 0; i < params[0].getContact().size(); i++) {
	        // A null lookup result means the contact has no stored name, and the phone number is
	        // used in its place.
	        String contactName = adapter.dbHelper.lookupName(params[0].getContact().get(i).getPhoneNum());
	        if (params[0].getContact().size() == 1) {
	          if (contactName == null) {
	            contactName = params[0].getContact().get(i).getPhoneNum();
	          }
	          names.append(contactName);
	        }
	        else if (params[0].getContact().size() == 2)
	        {
	          if (i == params[0].getContact().size() - 1) {
	            if (contactName == null) {
	              contactName = params[0].getContact().get(i).getPhoneNum();
	            }
	            names.append(contactName);
	          } else {
	            if (contactName == null) {
	              contactName = params[0].getContact().get(i).getPhoneNum() + "，";
	            }
	            else {
	              contactName = contactName + "，";
	            }
	            names.append(contactName);
	          }
	        } else
	          if (params[0].getContact().size() >= 3) {
	            // A "..." marker is added only when the last contact has a name; a last contact
	            // shown by its number gets none. Example with three contacts where only the second
	            // has no name: "Ann，555，Cy...".
	            if (i == params[0].getContact().size() - 1) {
	              if (contactName == null) {
	                contactName = params[0].getContact().get(i).getPhoneNum();
	              }
	              else {
	                contactName = contactName + "...";
	              }
	              names.append(contactName);
	            }
	            else if (i < params[0].getContact().size() - 1) {
	              if (contactName == null) {
	                contactName = params[0].getContact().get(i).getPhoneNum() + "，";
	              }
	              else {
	                contactName = contactName + "，";
	              }
	              names.append(contactName);
	            }
	          }
	      }
	      return names.toString();
	    }

	    protected void showName(String name)
	    {
	      // For a single-contact session, a null name leaves both the view and the session name
	      // unchanged. For other sizes the name is always applied.
	      if (session.getContact().size() == 1) {
	        if (name != null)
	        {
	          if (!TextUtils.isEmpty(adapter.keyword)) {
	            holder.nameView.setText(StringUtils2.highlightKeyword(adapter.context, adapter.keyword, name, 255, 0));
	          }
	          else {
	            holder.nameView.setText(name);
	          }
	          session.setName(name);
	        }
	      } else {
	        if (!TextUtils.isEmpty(adapter.keyword)) {
	          holder.nameView.setText(StringUtils2.highlightKeyword(adapter.context, adapter.keyword, name, 255, 0));
	        }
	        else {
	          holder.nameView.setText(name);
	        }
	        session.setName(name);
	      }
	    }

	    /**
	     * The caller must pass a real MessageSessionModel[] to execute, for example new
	     * MessageSessionModel[] { session }. A plain varargs call on this raw AsyncTask would
	     * build an Object[], and this cast would then fail.
	     */
	    protected String doInBackground(Object[] params)
	    {
	      return buildPhoneNames((MessageSessionModel[])params);
	    }

	    @Override
	    protected void onPostExecute(Object result)
	    {
	      showName((String) result);
	    }

	    public SessionNameTask(SessionListAdapter sessionListAdapter, ViewHolder viewHolder)
	    {
	    	super();
	      adapter = sessionListAdapter;
	      holder = viewHolder;
	    }
}
