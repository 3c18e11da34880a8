/*
 * Lists system contacts sorted by CallRecord.compareWith, with a letter header on the first row of
 * each group from the letters table. Every call that changes the list re-sorts it and rebuilds
 * letterIndexMap, the map from each letter to its first row, which getView and getLetterPosition
 * read. setKeyword and setShowNumber change how names and numbers are drawn, and when the adapter
 * is checkable each row's tick mirrors AddSysContactActivity.selectedContacts, keyed by the
 * contact's remark.
 */
package com.rallevel.vxin.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.scf.xin.R;
import com.rallevel.vxin.companet.AddSysContactActivity;
import com.rallevel.vxin.utils.PersonalCardLoader;
import com.rallevel.vxin.utils.StringUtils2;
import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;
import com.a.a.a.contact.CallRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SysContactsAdapter extends BaseAdapter {
    /**
     * Search order for buildLetterIndex; only letters that some contact has as its package name
     * get a map entry.
     */
    public static String[] letters = new String[]
        {"我", "#", "A", "B", "C", "D", "E", "F", "G", "H",
    	 "I", "J", "K", "L", "M", "N","O", "P", "Q", "R", 
    	 "S", "T", "U", "V", "W", "X","Y", "Z"};

    private Context context;
    private LayoutInflater inflater;
    private HashMap letterIndexMap = new HashMap();
    private int lastSelected = -1;
    private List<CallRecord> contacts = new ArrayList<CallRecord>();
    private boolean checkable = false;
    /**
     * Must stay non-null: getView calls keyword.length() on every bind.
     */
    private String keyword = "";
    private boolean showNumber = false;
    
    public SysContactsAdapter(Context context, ArrayList<CallRecord> contactList, boolean checkable) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.checkable = checkable;
        if (contactList != null && contactList.size() > 0) {
            this.contacts.addAll(contactList);
        }
        buildLetterIndex();
    }

    /**
     * Runs after sorting so indices are sorted positions: package names [我, A, A, B] give {我=0,
     * A=1, B=3}. The inner loop stops at the first match, so later rows with the same letter never
     * replace it.
     */
    private void buildLetterIndex() {
        sortContacts();
        letterIndexMap.clear();
        for (String letter : letters) {
            for (int i = 0; i < contacts.size(); i++) {
                CallRecord contact = contacts.get(i);
                if (contact != null && contact.getPackageName() != null && contact.getPackageName().equals(letter)) {                   
                    letterIndexMap.put(letter, i);
                    break;
                }
            }       
        }   
    }
    
    private void sortContacts() {
        Collections.sort(contacts, new SysContactComparator(this));        
    }    

    public int getLetterPosition(String letter) {
        // -1 for a letter no contact has, which matches no row.
        return letterIndexMap.containsKey(letter) ? (Integer) letterIndexMap.get(letter) : -1;        
    }
    
    public List<CallRecord> getContacts() {
        // The list is new but the records are the adapter's own, so setDeleted on them shows in
        // the adapter too.
        List<CallRecord> contactList = new ArrayList<CallRecord>();
        contactList.addAll(contacts);
        return contactList;
    }
    
    public void setContacts(ArrayList<CallRecord> contactList) {
        contacts.clear();
        if (contactList != null) {
            contacts.addAll(contactList);
        }
        buildLetterIndex();
        notifyDataSetChanged();
    }
    
    public void setShowNumber(boolean value) {
        // Neither setter notifies the list, so visible rows change only on the next rebind or
        // notifyDataSetChanged.
        this.showNumber = value;        
    }
    
    public void setKeyword(String value) {
        this.keyword = value;
    }

    public void appendContacts(ArrayList<CallRecord> contactList) {        
        // Appended records are sorted in with the rest, so they can land anywhere; duplicates are
        // kept.
        if (contactList != null) {
            contacts.addAll(contactList);
        }
        buildLetterIndex();
        notifyDataSetChanged();
    }    
    
    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SysContactViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.syscontacts_list_item, null);
            holder = new SysContactViewHolder(this);
            holder.letterView = (TextView) convertView.findViewById(R.id.item_Letter);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_name_tv);
            holder.checkView = (ImageView) convertView.findViewById(R.id.iv_checked);           
            holder.creatorIcon = (TextView) convertView.findViewById(R.id.tv_creator_icon);
            holder.numberView = (TextView) convertView.findViewById(R.id.contacts_number);
            convertView.setTag(holder);            
          
        } else {
            holder = (SysContactViewHolder) convertView.getTag();
        }
        
        CallRecord contact = contacts.get(position);
        
        // A row whose remark equals this number is hidden and returned without rebinding any
        // child view.
        if("02000000000".equals(contact.getRemark())) {// 该号码不显示
        	convertView.setVisibility(View.GONE);
        	return convertView;
        }
        // A recycled view that was hidden for the number above must be shown again before it is
        // rebound.
        convertView.setVisibility(View.VISIBLE);
        
        String letter = contact.getPackageName();
        int section = getLetterPosition(letter);
        // Header only on the first row of its letter: with B first at position 5, row 5 shows B
        // and row 6 shows none.
        if ( section == position) {
        	
            holder.letterView.setVisibility(View.VISIBLE);
            holder.letterView.setText(letter);
        } else {
            holder.letterView.setVisibility(View.GONE);   
        }
        
        // Set on each bind so a recycled avatar view carries the current remark.
        holder.avatar.setTag(contact.getRemark());
		if (contact.getCallType() == 1) {
			PersonalCardLoader bgPicLoader = new PersonalCardLoader(context,
					holder.avatar, null, contact.getRemark());
			// 载入该联系人的名片头像
			bgPicLoader.loadCard();
		} else {
			holder.avatar.setImageResource(R.drawable.n_default_head);// 获取默认的头像
		}
        
        holder.nameView.setText(contact.getLocation());
        // With a keyword, the name goes through StringUtils2.highlight with the search_keyword and
        // black colours.
        if (keyword.length() > 0) {
        	holder.nameView.setText(StringUtils2.highlight(context, keyword, contact.getLocation(), R.color.search_keyword, R.color.black));
        } else {
        	holder.nameView.setText(contact.getLocation());
        }
        
        if (checkable) {
    
			// 已选列表中包含该号码则勾选，否则取消勾选
			if (AddSysContactActivity.selectedContacts.containsKey(contact.getRemark())) {
				contact.setDeleted(true);
			} else {
				contact.setDeleted(false);
			}

            holder.checkView.setVisibility(View.VISIBLE);
            if (contact.isDeleted())
                holder.checkView.setBackgroundResource(R.drawable.n_checkbox_checked);
            else
                holder.checkView.setBackgroundResource(R.drawable.n_checkbox);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        
        // The number line needs both showNumber and a non-null remark, and is highlighted like the
        // name when a keyword is set.
        if (this.showNumber && contact.getRemark() != null) {
            holder.numberView.setVisibility(View.VISIBLE);
            if (keyword.length() > 0) {
                holder.numberView.setText(StringUtils2.highlight(context, keyword, contact.getRemark(), R.color.search_keyword, R.color.black));            
            } else {
                holder.numberView.setText(contact.getRemark());
            }
        } else {
            holder.numberView.setVisibility(View.GONE);
        }

        // The creator badge shows only when info is exactly "1".
        if (contact.getInfo() != null && contact.getInfo().equals("1")) {
            holder.creatorIcon.setVisibility(View.VISIBLE);
        } else {
            holder.creatorIcon.setVisibility(View.GONE);            
        }
        
        return convertView;
    }
}
