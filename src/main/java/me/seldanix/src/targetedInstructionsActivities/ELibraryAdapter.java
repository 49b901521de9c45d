/*
 * Binds each ELibrary item into an e_library_list_item row, showing the document name, the date it
 * was added and an icon chosen from the file extension. Rows handed back by the list are reused
 * instead of being inflated again.
 */
package me.seldanix.src.targetedInstructionsActivities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import me.seldanix.src.R;

public class ELibraryAdapter extends ArrayAdapter<ELibrary> {
    private Context context;
    public ELibraryAdapter(Context context, ArrayList<ELibrary> eLibraries) {
        super(context, 0, eLibraries);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated only when the list has no recycled view to offer; otherwise the
        // old row's views are rebound below.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.e_library_list_item, parent, false);
        }

        // Get the data item for this position
        ELibrary user = getItem(position);

        // Lookup view for data population
        TextView documentName = (TextView) convertView.findViewById(R.id.document_name);
        TextView dateAdded = (TextView) convertView.findViewById(R.id.date_added);
        ImageView defaultDocImg = (ImageView) convertView.findViewById(R.id.document_default_image);

        // Populate the data into the template view using the data object
        if(user!=null){
            documentName.setText(user.getDocumentName());
            dateAdded.setText(user.getDateAdded());

            // Only the exact lowercase extension "docx" gets the docx icon. A null or empty
            // extension, or any other value such as "pdf" or "DOCX", falls back to the PDF icon,
            // so every bound row shows an image.
            if( user.getDocumentExtension()!=null && !TextUtils.isEmpty(user.getDocumentExtension())){
                if(user.getDocumentExtension().equals("docx")){
                    defaultDocImg.setImageResource(R.drawable.docx_image);
                }else{
                    defaultDocImg.setImageResource(R.drawable.pdf_image);
                }
            }else{
                defaultDocImg.setImageResource(R.drawable.pdf_image);
            }
        }

        // Return the completed view to render on screen
        return convertView;
    }

}
