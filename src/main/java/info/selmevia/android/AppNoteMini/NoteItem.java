/*
 * Plain data holder for one note: file and source paths, timestamps, the linked app's package,
 * activity and component names, title, content, category, folder, ordering and flags. Most string
 * fields start empty, while the dates, package, activity name and thumbnail path start null. The
 * only logic, migrateLegacyPackage, rewrites the legacy package name in the component and package
 * fields.
 */
package info.selmevia.android.AppNoteMini;

import java.util.Date;

public class NoteItem {

	private String fileName = "";
	private String sourcePath = "";
	/**
	 * Both dates stay null until set; the list adapter shows "-" for a null modify time.
	 */
	private Date createTime;
	private Date modifyTime;
	/**
	 * Starts null; the list adapter uses it to look up the linked app's icon and launch target.
	 */
	private String packageName;
	private String activityName;
	/**
	 * The list adapter shows the voice icon only when this is true.
	 */
	private boolean hasVoice = false;
	private boolean pinned;
	private String componentName = "";
	private String title = "";
	private String content = "";
	private String category = "";
	/**
	 * priority and sortOrder default to 0 until set.
	 */
	private int priority;
	private String folder = "";
	private int sortOrder;
	private boolean locked = false;
	private String thumbnailPath;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(Date modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setComponentName(String componentName) {
		this.componentName = componentName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public int getPriority() {
		return priority;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public boolean hasVoice() {
		return hasVoice;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public void setHasVoice(boolean hasVoice) {
		this.hasVoice = hasVoice;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public String getComponentName() {
		return componentName;
	}

	// Rewrites references to the Pro package to this package
	public void migrateLegacyPackage() {
		try {
			// Null fields are skipped. For example, "x/info.selmevia.android.AppNoteMiniPro/y"
			// becomes "x/info.selmevia.android.AppNoteMini/y", and a second call changes nothing
			// further.
			if (componentName != null) {
				// contains is checked first so the field is only reassigned on a match; replace
				// then swaps every occurrence of the enclosed segment.
				if (componentName.contains("/info.selmevia.android.AppNoteMiniPro/")) {
					componentName = componentName.replace("/info.selmevia.android.AppNoteMiniPro/", "/info.selmevia.android.AppNoteMini/");
				}
			}
			if (packageName != null) {
				// Only an exact match is renamed; a name that merely starts with the legacy name,
				// such as a subpackage, is left unchanged.
				if (packageName.equals("info.selmevia.android.AppNoteMiniPro")) {
					packageName = "info.selmevia.android.AppNoteMini";
				}
			}
		} catch (Exception ex) {
			// A failure here is only printed, so any rewrite already applied to componentName is
			// kept.
			ex.printStackTrace();
		}
	}

	public String getTitle() {
		return title;
	}

	public String getCategory() {
		return category;
	}

	public String getFolder() {
		return folder;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}
}
