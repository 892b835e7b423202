/*
 * Shows a step-by-step feedback form for the equipment held by the hosting EquipmentActivity.
 * FeedbackAdapter supplies the pages, and swiping is turned off, so only the previous and next
 * labels move between steps. Each page change updates the step counter and the control panel, then
 * recomputes the next label. The next label is also recomputed for every OnFeedbackResponseChanged
 * event received between onStart and onStop, and on each onResume. The shared per-step state in
 * FeedbackHelper decides whether next reads next, reads skip, or is disabled.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.eventbus.OnFeedbackResponseChanged;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.EquipmentActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.FeedbackAdapter;
import com.dalrivel.bladeinspectionapp.ui.fragment.feedback.model.FeedbackHelper;
import com.dalrivel.bladeinspectionapp.ui.utils.DisplayConfigUtils;
import com.dalrivel.bladeinspectionapp.ui.widget.CustomViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import lombok.NoArgsConstructor;

@NoArgsConstructor
public final class EquipmentFeedbackFragment extends AbstractFragment {
	private Equipment object;
	private DisplayConfigUtils<Equipment> displayConfigUtils;
	private CustomViewPager viewPager;
	private View divider;
	private FrameLayout controlPanelView;
	private TextView previous;
	private TextView current;
	private TextView next;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any other host activity makes creation throw, so this fragment can only live inside
		// EquipmentActivity.
		if(getActivity() instanceof EquipmentActivity) {
			object = ((EquipmentActivity)getActivity()).getObject();
		} else {
			throw new IllegalStateException("Equipment not found. Check your Activity type!");
		}

		this.displayConfigUtils = new DisplayConfigUtils<>(ManagerFactory.getEquipmentManager());
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_equipment_feedback, container, false);

		viewPager = (CustomViewPager) view.findViewById(R.id.viewPager);
		divider = view.findViewById(R.id.divider);
		controlPanelView = (FrameLayout) view.findViewById(R.id.controlPanelView);
		previous = (TextView) view.findViewById(R.id.previous);
		current = (TextView) view.findViewById(R.id.current);
		next = (TextView) view.findViewById(R.id.next);

		final FeedbackAdapter feedbackAdapter = new FeedbackAdapter(getChildFragmentManager());
		viewPager.setAdapter(feedbackAdapter);
		// With swiping off, the pages can only change through the labels below, which lets a
		// disabled next label hold the user on a required step.
		viewPager.setPagingEnabled(false);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(final int position) {
				onPageChanged(position);
			}

			@Override
			public void onPageScrollStateChanged(final int state) {
			}
		});
		// The listener is added after the adapter is set, so page 0 is set up here directly to
		// fill the counter and hide previous.
		onPageChanged(0);

		// Passing false jumps without the smooth-scroll animation; previous is hidden on page 0,
		// so it only moves back from later pages.
		previous.setOnClickListener(view1 -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, false));
		next.setOnClickListener(view1 -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false));

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		EventBus.getDefault().unregister(this);

		super.onStop();
	}

	/**
	 * The event argument is never read, which is why onResume and onPageChanged pass null. A
	 * finished step gives an enabled next label in black. An unfinished required step gives a
	 * disabled next label in light gray. An unfinished optional step gives an enabled skip label.
	 */
	@SuppressWarnings("unused")
	@Subscribe
	public void onFeedbackResponseChanged(final OnFeedbackResponseChanged event) {
		if(FeedbackHelper.getInstance().isStepFinished(viewPager.getCurrentItem())) {
			next.setText(R.string.next);
			next.setEnabled(true);
			next.setTextColor(Color.BLACK);
		} else {
			if(FeedbackHelper.getInstance().isStepRequired(viewPager.getCurrentItem())) {
				next.setText(R.string.next);
				next.setEnabled(false);
				next.setTextColor(Color.LTGRAY);
			} else {
				next.setText(R.string.skip);
				next.setEnabled(true);
				next.setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Events posted while the fragment was stopped were not delivered, so the label is
		// recomputed on return.
		onFeedbackResponseChanged(null);
	}

	private void onPageChanged(final int position) {
		// The total leaves out the last page: with 5 pages, page 0 shows "1/4" and page 3 shows
		// "4/4".
		current.setText((position + 1) + "/" + (viewPager.getAdapter().getCount() - 1));

		// The first branch wins when there is only one page, so the panel stays visible then.
		// Reaching the last page hides the panel and divider, and nothing in this fragment shows
		// them again. Only middle pages make previous visible again.
		if (position == 0) {
			previous.setVisibility(View.GONE);
		} else if (position == viewPager.getAdapter().getCount() - 1) {
			controlPanelView.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		} else {
			previous.setVisibility(View.VISIBLE);
		}

		onFeedbackResponseChanged(null);
	}
}
