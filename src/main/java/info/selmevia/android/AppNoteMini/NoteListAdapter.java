/*
 * Turns a list of notes into list rows. Each row shows a title or content label, a day/month
 * modification date, a voice marker and the icon of the linked app. Rows are inflated once and
 * reused through a NoteViewHolder kept in the view's tag. The date format, a lazily fetched
 * package manager, a per-package icon cache and the label widths are static, shared by all adapter
 * instances. LaunchAppClickListener also reads the package manager. Tapping a row's icon launches
 * the linked app if it is installed; otherwise it shows a notice dialog.
 */
package info.selmevia.android.AppNoteMini;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

// Custom adapter that creates the views for each row in the listview
public class NoteListAdapter extends ArrayAdapter<NoteItem> {
    private final Activity activity;
    private final ArrayList<NoteItem> notes;

    /**
     * Formats two-digit day then two-digit month separated by a slash, with no year.
     */
    public static DateFormat dateFormat = new SimpleDateFormat("dd/MM");
    /**
     * Set on the first icon load; the icon click listener is attached only after that, so
     * LaunchAppClickListener finds it set.
     */
    public static PackageManager packageManager = null;

    /**
     * Keyed by package name; a cached drawable is reused for every later row of that package
     * instead of being reloaded.
     */
    public static Hashtable<String, Drawable> iconCache = new Hashtable<String, Drawable>();

    // Maximum label widths for portrait and landscape
    public static int portraitWidth = 0;
    public static int landscapeWidth = 0;
    /**
     * Chosen in the constructor from the orientation at that moment, and applied only to newly
     * inflated rows.
     */
    public static int labelMaxWidth = 0;

    public NoteListAdapter(Activity activity, ArrayList<NoteItem> notes) {
        super(activity, R.layout.noteitem, notes);
        this.activity = activity;
        this.notes = notes;

        // Recomputed on each construction into static fields, so the latest adapter's values apply
        // to every instance.
        portraitWidth = AppUtils.dpToPx(170.0F, activity);
        landscapeWidth = AppUtils.dpToPx(380.0F, activity);

        int currentOrientation = activity.getResources().getConfiguration().orientation;
        if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            labelMaxWidth = landscapeWidth;
        } else {
            labelMaxWidth = portraitWidth;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder will buffer the assess to the individual fields of the row
        // layout

        NoteViewHolder holder;
        // Recycle existing view if passed as parameter
        // This will save memory and time on Android
        // This only works if the base layout for all classes are the same
        View rowView = convertView;
        // A null convertView means no recycled row is available. A new row is then inflated and
        // its child views looked up once, while a recycled row gets its holder back from the tag.
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            rowView = inflater.inflate(R.layout.noteitem, null);
            holder = new NoteViewHolder();

            holder.labelView = (TextView) rowView.findViewById(R.id.label);
            // Applied only at inflation, so a recycled row keeps the width it was created with.
            holder.labelView.setMaxWidth(labelMaxWidth);
            holder.modifyDateView = (TextView) rowView.findViewById(R.id.modifyDate);
            holder.appIconView = (ImageView) rowView.findViewById(R.id.imageview);
            holder.voiceIconView = (ImageView) rowView.findViewById(R.id.ivVoice);
            holder.contentLabelView = (TextView) rowView.findViewById(R.id.contentlabel);
            rowView.setTag(holder);
            rowView.setId(position);
        } else {
            holder = (NoteViewHolder) rowView.getTag();
        }

        NoteItem item = notes.get(position);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // note's voice icon state.
        if (item != null && item.hasVoice()) {
            holder.voiceIconView.setVisibility(View.VISIBLE);
        } else {
            holder.voiceIconView.setVisibility(View.GONE);
        }

        String title = item.getTitle().trim();
        String content = item.getContent().trim();
        // When the trimmed title is blank, the content becomes the main label and the second line
        // is cleared. For example, title "  " with content "Buy milk" shows "Buy milk" alone.
        if (title == null || title.trim().equals("")) {
            // Use content
            content = item.getContent().trim();
            holder.labelView.setText(content);
            holder.contentLabelView.setText("");
        } else {
            holder.labelView.setText(title);
            holder.contentLabelView.setText(content);
        }

        Date modifyDate = item.getModifyTime();
        // A missing modify time shows "-", set in both branches so a recycled row never keeps an
        // older date.
        if (modifyDate != null) {
            String modifyDateString = dateFormat.format(modifyDate);
            holder.modifyDateView.setText(modifyDateString);
        } else {
            holder.modifyDateView.setText("-");
        }

        // Show app icon relative to the package name
        String packageName = item.getPackageName();
        // App icon click listener
        loadAppIcon(activity, packageName, holder.appIconView);

        // The same row view is returned whether it was new or recycled, now filled with this
        // position's note.
        return rowView;
    }

    // Load app icon into Image view
    private static void loadAppIcon(Context context, String packageName, ImageView appIconView) {
        // Fetched once from the first context seen and kept for all later rows and for the launch
        // listener.
        if (packageManager == null)
            packageManager = context.getPackageManager();

        try {
            try {
                // For an installed package, the icon comes from the cache or is loaded and cached,
                // and a launch listener is attached. Otherwise the plain launcher drawable and the
                // unavailable notice are used.
                if (isPackageInstalled(packageName, packageManager)) {

                    ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);

                    // App icon
                    Drawable appIcon = null;

                    // Get app icon from cache
                    if (iconCache.containsKey(packageName)) {
                        appIcon = iconCache.get(packageName);
                    } else {
                        if (appInfo != null) {
                            appIcon = appInfo.loadIcon(packageManager);
                            // Substring match, so any package containing this app's name, the
                            // legacy variant included, shows the bundled plain icon.
                            if (packageName.contains("info.selmevia.android.AppNoteMini")) {
                                // Use my cute icon
                                appIcon = context.getResources().getDrawable(
                                        R.drawable.ic_launcher_plain);
                                iconCache.put(packageName, appIcon);
                            } else {
                                iconCache.put(packageName, appIcon);
                            }
                        }
                    }
                    // Set app icon
                    if (appIcon != null) {
                        appIconView.setImageDrawable(appIcon);
                    }
                    // App icon click listener
                    appIconView
                            .setOnClickListener(new LaunchAppClickListener(
                                    packageName, appIconView, context));
                } else {
                    // Package not found
                    appIconView.setImageResource(R.drawable.ic_launcher_plain);
                    // A new listener replaces the row's previous one, so a recycled icon view does
                    // not keep an earlier note's launch action.
                    appIconView.setOnClickListener(new AppUnavailableClickListener(context));
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The package can be removed between the installed check and getApplicationInfo,
                // which then throws; the trace is printed and the row goes on without an icon
                // update.
                e.printStackTrace();
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    // Checks if package is installed
    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // next line means the package is installed; the returned info itself is not needed.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
