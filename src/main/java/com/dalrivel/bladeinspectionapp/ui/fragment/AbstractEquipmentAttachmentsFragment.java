/*
 * Lists the attachments of one Equipment in a ListView and opens a tapped one in an outside viewer
 * app. The owning Equipment is looked up from the hosting activity and cached. Subclasses supply
 * the list through getAttachments, which onStart calls on each start to refill the adapter. A tap
 * takes the item at that position in the current attachments list, works out a MIME type and sends
 * a view intent with read access granted through the FileProvider.
 */
package com.dalrivel.bladeinspectionapp.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.ui.AbstractPagerActivity;
import com.dalrivel.bladeinspectionapp.ui.EquipmentPhotoActivity;
import com.dalrivel.bladeinspectionapp.ui.adapter.DocumentListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractEquipmentAttachmentsFragment extends AbstractFragment {

    private Equipment parent;
    private DocumentListAdapter<Equipment> adapter;
    private List<IAttachment<Equipment>> attachments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called only to fill the parent cache early; the returned value is not used here.
        getParent();

        final View view = inflater.inflate(R.layout.fragment_equipment_attachments, container, false);
        adapter = new DocumentListAdapter<>(getActivity(), 0, attachments);

        ListView listView = view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        // Reads the attachments field when the tap happens, so it uses the list set by the latest
        // onStart, the same list the adapter was refilled with.
        listView.setOnItemClickListener((parent, view1, position, id) -> showDocument(attachments.get(position)));

        return view;
    }

    private void showDocument(IAttachment<?> attachment) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String mimeType = attachment.getMimeType();
        // With no stored type, the type is guessed from the file extension, and that guess can
        // still be null for an unknown extension.
        if (TextUtils.isEmpty(mimeType)) {
            mimeType = getMimeType(attachment.getUri());
        }

        // The attachment's URI is a plain file path, handed to the viewer through the FileProvider
        // (a file:// URI may not leave the app).
        intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getString(R.string.file_provider), new File(attachment.getUri())), mimeType);
        // NO_HISTORY keeps the viewer off the back stack once the user leaves it; the read grant
        // lets it open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "No handler for file " + attachment.getUri(), Toast.LENGTH_LONG).show();
        }
    }

    private String getMimeType(String path)
    {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // The regex escapes the dot, and the last part is taken as the extension, so "scan.pdf"
        // gives "pdf". A path with no dot yields the whole path. A path made only of dots splits
        // to an empty array, which is why the length is checked.
        String[] pathParts = path.split("\\.");
        if (pathParts.length < 1) {
            return null;
        }

        String extension = pathParts[pathParts.length-1];

        if (extension != null) {
            return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }

        return null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs after onCreateView, so adapter is already built here.
        attachments = getAttachments(getParent());
        adapter.clear();
        adapter.addAll(attachments);
    }

    protected abstract List<IAttachment<Equipment>> getAttachments(Equipment parent);

    /**
     * The lookup is cached only once it finds an Equipment. With any other host activity, parent
     * stays null and is looked up again on the next call. A missing objectId extra passes -1 to
     * getById.
     */
    public Equipment getParent() {
        if (parent == null) {
            if (getActivity() instanceof  AbstractPagerActivity) {
                parent = (Equipment) ((AbstractPagerActivity) getActivity()).getObject();
            }
            else if(getActivity() instanceof EquipmentPhotoActivity) {
                parent = ManagerFactory.getEquipmentManager().getById(getActivity().getIntent().getIntExtra("objectId", -1));
            }
        }

        return parent;
    }
}
