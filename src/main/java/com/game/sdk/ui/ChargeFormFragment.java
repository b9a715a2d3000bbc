/*
 * Fragment with fields for a context, a root view, an input field and a message view; onCreateView
 * defers entirely to the Fragment default, so it supplies no layout of its own.
 */
package com.game.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class ChargeFormFragment extends Fragment {

    	private Context context;
	private View rootView;
	private EditText inputField;
	private TextView messageView;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
