/*
 * Shows a list of tools, each row built wholly from resource ids on the Tool: an icon loaded by
 * Picasso, name and category strings, and a background drawable. Taps go to the
 * OnItemClickListener given at construction, with the tool at the row's current position. The list
 * is held by reference, so a caller that changes it must also notify the adapter.
 */
package com.dalrivel.bladeinspectionapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Tool;
import com.dalrivel.bladeinspectionapp.utils.listener.OnItemClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ToolsAdapter extends RecyclerView.Adapter<ToolsAdapter.ToolsViewHolder> {
    private List<Tool> tools;
    private LayoutInflater inflater;
    private OnItemClickListener<Tool> onItemClickListener;

    public ToolsAdapter(Context context, List<Tool> tools, OnItemClickListener<Tool> onItemClickListener) {
        inflater = LayoutInflater.from(context);
        this.tools = tools;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the inflater created from the constructor's context rather than the parent's.
        return new ToolsViewHolder(inflater.inflate(R.layout.rv_item_tool, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ToolsViewHolder holder, int position) {
        holder.bind(tools.get(position));
    }

    @Override
    public int getItemCount() {
        return tools.size();
    }

    class ToolsViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvName;
        private TextView tvCategory;
        private LinearLayout bgToolItem;

        ToolsViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_tool_icon);
            tvName = view.findViewById(R.id.tv_tool_name);
            tvCategory = view.findViewById(R.id.tv_tool_category);
            bgToolItem = view.findViewById(R.id.bg_tool_item);
        }

        void bind(Tool tool) {
            Picasso.get().load(tool.getIconRes()).into(ivIcon);
            tvName.setText(tool.getNameRes());
            tvCategory.setText(tool.getCategoryRes());
            bgToolItem.setBackgroundResource(tool.getBackgroundRes());
            // The tool is looked up when the click happens, not at bind time, so it follows the
            // row's current position; the listener is replaced on every bind.
            itemView.setOnClickListener(view -> onItemClickListener.onItemClickListener(tools.get(getAdapterPosition())));
        }
    }
}
