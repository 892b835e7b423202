/*
 * Builds a prefilled plain-text message about the equipment owned by the hosting EquipmentActivity
 * and hands it to the system share chooser. The subject joins a localized prefix with the
 * equipment summary from DisplayConfigUtils. When the equipment has a middle server id, the body
 * holds a deep link built from string resources. Both fields stay editable until send is tapped.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.fab.FloatingActionButton;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public final class EquipmentMessageFragment extends AbstractFragment {
	private Equipment object;
	private DisplayConfigUtils<Equipment> displayConfigUtils;
	private EditText subject;
	private EditText text;
	private FloatingActionButton send;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any other host activity makes creation throw, since the message needs the activity's
		// equipment.
		if(getActivity() instanceof EquipmentActivity) {
			this.object = ((EquipmentActivity)getActivity()).getObject();
		} else {
			throw new IllegalStateException("Equipment not found. Check your Activity type!");
		}

		this.displayConfigUtils = new DisplayConfigUtils<>(ManagerFactory.getEquipmentManager());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_equipment_message, container, false);

		subject = (EditText) view.findViewById(R.id.subject);
		text = (EditText) view.findViewById(R.id.text);
		send = (FloatingActionButton) view.findViewById(R.id.send);

		// The send button colors change only when both color arguments are present; otherwise the
		// layout's colors stay.
		if (getArguments() != null && getArguments().containsKey("extra_fab_color") && getArguments().containsKey("extra_fab_color_pressed")) {
			final int fabColor = getArguments().getInt("extra_fab_color");
			final int fabColorPressed = getArguments().getInt("extra_fab_color_pressed");
			send.setColorNormal(fabColor);
			send.setColorPressed(fabColorPressed);
		}

		// The fields are read at click time, so the user's edits are sent; the chooser gets a null
		// title.
		send.setOnClickListener(view1 -> {
			final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject.getText().toString());
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text.getText().toString());
			startActivity(Intent.createChooser(emailIntent, null));
		});

		subject.setText(getString(R.string.fragment_message_subject_note_to) + " " + displayConfigUtils.getSummaryValue(object));

		// Without a middle server id, the body is left as inflated.
		if (object.getMiddleServerId() != null) {
			text.setText("http://" + getString(R.string.deep_link_host) + "/?" + getString(R.string.deep_link_parameter) + "=" + object.getMiddleServerId().toString());
		}


		return view;
	}
}
