/*
 * Defines a Realm-persisted report attached to a work order, project or user, and holds time,
 * travel, expense, article, smart and field reports in one class. `report_type` tells them apart,
 * and an expense with an attached article or smart article line is shown as ARTICLE or SMART
 * instead. Static helpers load reports from the default Realm and map a type string to its header
 * title or icon resource. Instance methods turn the stored amounts, dates and coordinates into
 * display strings. They also decide editability from the report's own `reportable_state` and from
 * the state of the parent work item held in the repository.
 */
package com.pribetro.fieldlyandroid2.models;

import android.content.Context;

import com.pribetro.fieldlyandroid2.PribetroApplication;
import com.pribetro.fieldlyandroid2.R;
import com.pribetro.fieldlyandroid2.data.workitem.RepositoryProvider;
import com.pribetro.fieldlyandroid2.data.workitem.model.WorkItem;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Report extends RealmObject {

    /**
     * Shared by every instance and built once with the default locale at class load, so month
     * names in `dateFormat2` follow the locale active at that moment.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd MMMM yyyy", Locale.getDefault());

    /**
     * Realm keeps this value unique across stored reports; `getReport` looks a report up by it
     * through `Fields.ID`.
     */
    @PrimaryKey
    private Integer id;

    private Integer user_id;

    // Reportable stuff
    private String reportable_type;

    private Integer reportable_id;

    private String reportable_serial_number;

    private String reportable_title;

    private String reportable_state;

    // Type stuff
    private Integer type_id;

    private String type_title;

    private String description;

    private String attachment_url;

    private String tag_list;

    /**
     * The indexed fields are the ones expected in Realm queries; `getReports` filters on
     * `report_type` through `Fields.REPORT_TYPE`.
     */
    @Index
    private String user_full_name;

    @Index
    private String report_type;

    @Index
    private Date reported_on;

    @Index
    private Date reported_at;

    private Date created_at;

    /**
     * Its unit depends on the report type: `getAmountString` reads it as seconds for TIME, metres
     * for TRAVEL and a quantity for ARTICLE and SMART.
     */
    private Float amount;

    private Float break_time;

    private Date starts_at;

    private Date ends_at;

    private String start_address;

    private Float start_latitude;

    private Float start_longitude;

    private String end_address;

    private Float end_latitude;

    private Float end_longitude;

    private String kind;

    /**
     * Stored in cents; the EXPENSE branch of `getAmountString` divides it by 100 for display.
     */
    private Float price_cents;

    private Float total_cents;

    private RealmList<MediaFile> media_files;

    private Article article;

    private Integer article_id;

    //MARK: Smart expenses
    private Boolean approved_by_worker;

    private Boolean approved_by_manager;

    private Boolean approved_by_salary_officer;

    private Boolean can_update;

    private FrameworkAgreementSmartArticleLine framework_agreement_smart_article_line;

    private Integer framework_agreement_smart_article_line_id;

    /**
     * These four measurements are read directly by the SMART branch of `getAmountString`; which
     * ones appear depends on the article's expense type code.
     */
    public Integer diameter;

    public Integer area;

    public Integer depth;

    public Float length;

    private String material_type_name;

    private Float material_type_factor;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return user_id;
    }

    public String getReportableType() {
        return reportable_type;
    }

    public void setReportableType(String reportableType) {
        this.reportable_type = reportableType;
    }

    public Integer getReportableId() {
        return reportable_id;
    }

    public void setReportableId(Integer reportableId) {
        this.reportable_id = reportableId;
    }

    public String getReportableSerialNumber() {
        return reportable_serial_number;
    }

    public String getReportableTitle() {
        return reportable_title;
    }

    public String getReportableState() {
        return reportable_state;
    }

    public Integer getTypeId() {
        return type_id;
    }

    public void setTypeId(Integer typeId) {
        this.type_id = typeId;
    }

    public String getTypeTitle() {
        return type_title;
    }

    public void setTypeTitle(String typeTitle) {
        this.type_title = typeTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAttachmentUrl() {
        return attachment_url;
    }

    public void setAttachmentUrl(String attachmentUrl) {
        this.attachment_url = attachmentUrl;
    }

    public String getTagList() {
        return tag_list;
    }

    public void setTagList(String tagList) {
        this.tag_list = tagList;
    }

    public String getUserFullName() {
        return user_full_name;
    }

    public void setReportType(String reportType) {
        this.report_type = reportType;
    }

    public Date getReportedAt() {
        return reported_at;
    }

    /**
     * Null becomes 0, but `getAmountString` reads the field itself, so a null amount still reaches
     * its branches.
     */
    public Float getAmount() {
        return (amount != null) ? amount : 0.0f;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public Float getBreakTime() {
        return (break_time != null) ? break_time : 0.0f;
    }

    public void setBreakTime(Float breakTime) {
        this.break_time = breakTime;
    }

    public Date getStartAt() {
        return starts_at;
    }

    public void setStartAt(Date startAt) {
        this.starts_at = startAt;
    }

    public Date getEndAt() {
        return ends_at;
    }

    public void setEndAt(Date endAt) {
        this.ends_at = endAt;
    }

    public String getStartAddress() {
        return start_address;
    }

    public void setStartAddress(String startAddress) {
        this.start_address = startAddress;
    }

    public Float getStartLatitude() {
        return start_latitude;
    }

    public void setStartLatitude(Float startLatitude) {
        this.start_latitude = startLatitude;
    }

    public Float getStartLongitude() {
        return start_longitude;
    }

    public void setStartLongitude(Float startLongitude) {
        this.start_longitude = startLongitude;
    }

    public String getEndAddress() {
        return end_address;
    }

    public void setEndAddress(String endAddress) {
        this.end_address = endAddress;
    }

    public Float getEndLatitude() {
        return end_latitude;
    }

    public void setEndLatitude(Float endLatitude) {
        this.end_latitude = endLatitude;
    }

    public Float getEndLongitude() {
        return end_longitude;
    }

    public void setEndLongitude(Float endLongitude) {
        this.end_longitude = endLongitude;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public Article getArticle() {
        return article;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public Integer getArticleId() {
        return article_id;
    }

    public void setArticleId(Integer articleId) {
        this.article_id = articleId;
    }

    public FrameworkAgreementSmartArticleLine getFrameworkAgreementSmartArticleLine() {
        return framework_agreement_smart_article_line;
    }

    public String getMaterialTypeName() {
        return material_type_name;
    }

    public Float getMaterialTypeFactor() {
        return material_type_factor;
    }

    /**
     * True only for a non-null state equal to "closed" or "completed"; any other state, including
     * null, leaves the report open for editing.
     */
    public Boolean isLockedForEdit() {
        return (reportable_state != null &&
                (reportable_state.equals("closed") || reportable_state.equals("completed") ||
                reportable_state.equals("closed") || reportable_state.equals("completed")));
    }

    /**
     * Returns detached copies made by `copyFromRealm`, so the list stays usable after the Realm
     * instance is closed on the next lines. Changes to these objects are not persisted unless they
     * are written back.
     */
    public static ArrayList<Report> getReports(String type) {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<Report> results = realm.where(Report.class).equalTo(Report.Fields.REPORT_TYPE, type).findAll();

        ArrayList<Report> reports = new ArrayList<>();
        reports.addAll(realm.copyFromRealm(results));
        realm.close();

        return reports;
    }

    /**
     * Returns null for any string that is not one of the six `Type` constants.
     */
    public static String getHeaderTitle(Context context, String reportType) {
        if (reportType.equals(Report.Type.TIME))
            return context.getString(R.string.reports_title_time);
        else if (reportType.equals(Report.Type.TRAVEL))
            return context.getString(R.string.reports_title_travel);
        else if (reportType.equals(Report.Type.EXPENSE))
            return context.getString(R.string.reports_title_expense);
        else if (reportType.equals(Report.Type.ARTICLE))
            return context.getString(R.string.reports_article_title);
        else if (reportType.equals(Report.Type.SMART))
            return context.getString(R.string.reports_title_smart);
        else if (reportType.equals(Report.Type.FIELD))
            return context.getString(R.string.reports_title_field);

        return null;
    }

    /**
     * Unlike `getHeaderTitle`, a null type returns null here instead of being dereferenced; an
     * unknown type also yields null.
     */
    public static String getHeaderIcon(Context context, String reportType) {
        if (reportType == null)
            return null;

        String str = null;
        if (reportType.equals(Type.TIME)) {
            str = context.getString(R.string.icon_reports_time);
        } else if (reportType.equals(Type.TRAVEL)) {
            str = context.getString(R.string.icon_reports_travel);
        } else if (reportType.equals(Type.EXPENSE)) {
            str = context.getString(R.string.icon_reports_expense);
        } else if (reportType.equals(Type.FIELD)) {
            str = context.getString(R.string.icon_reports_field);
        } else if (reportType.equals(Type.ARTICLE)) {
            str = context.getString(R.string.icon_article);
        } else if (reportType.equals(Type.SMART)) {
            str = context.getString(R.string.icon_tools);
        }

        return str;
    }

    /**
     * Expense reports are refined for display: an attached `Article` wins over a smart article
     * line, so a report with both is reported as ARTICLE. Other stored types are returned
     * unchanged.
     */
    public String getReportType() {
        if (report_type.equals(Type.EXPENSE)) {
            // Check for article or smart article
            if (getArticle() != null) {
                return Type.ARTICLE;
            } else if (getFrameworkAgreementSmartArticleLine() != null) {
                return Type.SMART;
            }
        }
        return report_type;
    }

    /**
     * Article and smart reports and any unknown type fall through to `type_title`, just as TIME
     * and TRAVEL do; FIELD and EXPENSE show the description.
     */
    public String getNameString() {
        if (getReportType().equals(Type.TIME))
            return type_title;
        else if (getReportType().equals(Type.TRAVEL))
            return type_title;
        else if (getReportType().equals(Type.FIELD))
            return description;
        else if (getReportType().equals(Type.EXPENSE))
            return description;

        return type_title;
    }

    /**
     * Each branch reads a different field set, so the refined type from `getReportType` decides
     * which fields must be present. TIME, ARTICLE and the SMART formats unbox `amount` without a
     * null check.
     */
    public String getAmountString() {
        if (getReportType().equals(Type.TIME)) {
            // Get time in minutes
            int totalMinutes = amount.intValue() / 60;

            // Get hours
            int hours = totalMinutes / 60;

            // And minutes
            int minutes = totalMinutes - (hours * 60);

            // The format resource takes hours, minutes and the type title, in that order.
            String format = PribetroApplication.getContext().getString(R.string.hours_minutes_type_format);

            return String.format(Locale.getDefault(), format, hours, minutes, type_title);
        } else if (getReportType().equals(Type.TRAVEL)) {
            if (amount != null) {
                // The amount is in metres and truncated to whole kilometres: 12500 becomes "12
                // km".
                return String.format(Locale.getDefault(), "%d km (%s)", (int) (amount / 1000), type_title);
            }

            return "";
        } else if (getReportType().equals(Type.FIELD)) {
            return description;
        } else if (getReportType().equals(Type.EXPENSE)) {
            if (description != null && !description.isEmpty()) {
                // Float division keeps the cents: a price of 1250 cents prints as "12.50", with
                // the decimal separator of the default locale.
                return String.format(Locale.getDefault(),"%.2f - %s", (getPriceCents() / 100), description);
            } else {
                return String.format(Locale.getDefault(),"%.2f", (getPriceCents() / 100));
            }
        } else if (getReportType().equals(Type.ARTICLE)) {
            // Only reached when `getReportType` found an article, so `article` is non-null here.
            return String.format(Locale.getDefault(),"%.2f %s - %s", amount, article.getUnit(), article.getTitle());
        } else if (getReportType().equals(Type.SMART)) {
            // Get article
            FrameworkAgreementSmartArticleLine line = getFrameworkAgreementSmartArticleLine();
            // Reached only when the smart line is set; the line's article and its expense type are
            // dereferenced without checks.
            FrameworkAgreementSmartArticle article = line.getArticle();

            // Check expense type
            String expenseTypeCode = article.getExpenseType().code;
            // Each expense type code picks which measurements follow the title: diameter and
            // depth, area alone, or depth with length. An unknown code returns an empty string.
            switch (expenseTypeCode) {
                case "sadrl":
                    return String.format(Locale.getDefault(), "%d %s - %s (%d%s/%d%s/%s)", amount.intValue(),
                            article.getUnit() != null ? article.getUnit() : "", line.getTitle(), diameter,
                            article.getDiameterUnit(), depth, article.getDepthUnit(), material_type_name);
                case "sasfc":
                    return String.format(Locale.getDefault(), "%d %s - %s (%d%s/%s)", amount.intValue(),
                            article.getUnit() != null ? article.getUnit() : "", line.getTitle(), area,
                            article.getAreaUnit(), material_type_name);
                case "sacut":
                    return String.format(Locale.getDefault(), "%d %s - %s (%d%s/%.1f%s/%s)", amount.intValue(),
                            article.getUnit() != null ? article.getUnit() : "", line.getTitle(), depth,
                            article.getDepthUnit(), length, article.getLengthUnit(), material_type_name);
            }
            return "";
        }
        else {
            if (amount != null)
                return amount.toString();

            // Shown when a report of an unrecognised type has no amount.
            return "NaN";
        }
    }

    /**
     * `break_time` is in seconds and is truncated to whole minutes: 1830 gives "30". A null break
     * gives an empty string instead of "0".
     */
    public String getBreakInMinutes() {
        String strBreak = "";
        if (break_time != null) {
            int breakTime = this.break_time.intValue();
            breakTime /= 60;

            strBreak = String.valueOf(breakTime);
        }

        return strBreak;
    }

    /**
     * Both parts must be present; a latitude without a longitude counts as no start point.
     */
    public Boolean hasStartCooridantes() {
        return (getStartLatitude() != null && getStartLongitude() != null);
    }

    public Boolean hasEndCooridantes() {
        return (getEndLatitude() != null && getEndLongitude() != null);
    }

    /**
     * Clears the address and both coordinates together, so `hasStartCooridantes` turns false right
     * after.
     */
    public void clearStart() {
        start_address = null;
        start_latitude = null;
        start_longitude = null;
    }

    public void clearEnd() {
        end_address = null;
        end_latitude = null;
        end_longitude = null;
    }

    /**
     * `Locale.US` forces a dot as the decimal separator, so the comma between latitude and
     * longitude stays unambiguous.
     */
    public String getStartStr() {
        return String.format(Locale.US, "%f,%f", start_latitude, start_longitude);
    }

    public String getEndStr() {
        return String.format(Locale.US, "%f,%f", end_latitude, end_longitude);
    }

    /**
     * Longitude comes first in this title, and the default locale may use a comma as the decimal
     * separator.
     */
    public String getStartLatLonTitle() {
        return String.format(Locale.getDefault(), "LON: %f\nLAT: %f", getStartLongitude(), getStartLatitude());
    }

    public String getEndLatLonTitle() {
        return String.format(Locale.getDefault(), "LON: %f\nLAT: %f", getEndLongitude(), getEndLatitude());
    }

    public Boolean isEditModeEnabled() {
        // Returns the stored `can_update` as is, which may be null; callers that unbox it need a
        // value to have been set.
        return getCanUpdate();
    }

    /**
     * Work orders and projects go through the same repository lookup by `reportable_id`. The
     * report stays editable when the item is missing, when its state is anything other than closed
     * or completed, or when the report belongs to a user.
     */
    public Boolean isUnderActiveParentObject() {
        // Is the parent closed?
        Boolean editable = true;
        if (reportable_type.equals(ReportableType.WORK_ORDER)) {
            WorkItem wo = RepositoryProvider.INSTANCE.getWorkItemRepo().getWorkItem(reportable_id);
            if (wo != null && (wo.getState().equals("closed") || wo.getState().equals("completed"))) {
                editable = false;
            }
        } else if (reportable_type.equals(ReportableType.PROJECT)) {
            WorkItem project = RepositoryProvider.INSTANCE.getWorkItemRepo().getWorkItem(reportable_id);
            if (project != null && (project.getState().equals("closed") || project.getState().equals("completed"))) {
                editable = false;
            }
        }

        return editable;
    }

    public String getReportableContext() {
        return mapContextForReportableType(reportable_type);
    }

    /**
     * Projects and work orders share the "work_items" context, users map to "users", and null or
     * any other type gives null.
     */
    private static String mapContextForReportableType(String reportableType) {
        if (reportableType == null)
            return null;

        if (reportableType.equals(ReportableType.PROJECT)) {
            return "work_items";
        } else if (reportableType.equals(ReportableType.WORK_ORDER)) {
            return "work_items";
        } else if (reportableType.equals(ReportableType.USER)) {
            return "users";
        }

        return null;
    }

    /**
     * Values that `kind` may hold; this class stores and returns `kind` but never compares it with
     * them.
     */
    public interface Kind {
        String DATE   = "date";
        String HOURS  = "hours";
        String DISTANCE  = "distance";
        String ADDRESS = "address";
    }

    /**
     * ARTICLE and SMART are derived by `getReportType`; the other four match values stored in
     * `report_type`.
     */
    public interface Type {
        String TIME   = "time";
        String TRAVEL = "travel";
        String EXPENSE = "expense";
        String ARTICLE = "article";
        String SMART = "smart";
        String FIELD = "field";
    }

    /**
     * Field names for Realm queries. A constant used in a query must equal the Java field name
     * exactly, because a rename of a field without its constant breaks the query at runtime.
     */
    public interface Fields {
        String ID = "id";
        String USER_ID = "user_id";
        String REPORTABLE_TYPE = "reportable_type";
        String REPORTABLE_ID = "reportable_id";
        String REPORT_TYPE = "report_type";
        String AMOUNT = "amount";
        String USER_FULL_NAME = "user_full_name";
        String REPORTED_AT = "reported_at";
        String MEDIA_FILES = "media_files";
        String CAN_UPDATE = "can_update";
        String ARTICLE_TITLE = "article_title";
        String ARTICLE_UNIT = "article_unit";
        String ARTICLE_ID = "article_id";
    }

    /**
     * Compared case-sensitively against `reportable_type`, so the stored value must match this
     * capitalisation exactly.
     */
    public interface ReportableType {
        String WORK_ORDER = "Workorder";
        String PROJECT = "Project";
        String USER = "User";
    }

    public Boolean getCanUpdate() {
        return this.can_update;
    }

    /**
     * `reported_at` must be set, since `SimpleDateFormat.format` is handed the date directly.
     */
    public String getDateString() {
        return dateFormat.format(reported_at);
    }

    public String getDateString2() {
        return dateFormat2.format(reported_at);
    }

    public void setReportedAt(Date date) {
        reported_at = date;
    }

    /**
     * Keeps the calendar date of `reported_at` in the default time zone and sets the time to
     * midnight. Clearing `HOUR` alone would leave the AM/PM field, so `HOUR_OF_DAY` is cleared as
     * well.
     */
    public Date getReportedOn() {
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.setTime(reported_at);

        // Set all time parts to 0
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);

        return c.getTime();
    }

    public void setPriceCents(Float price) {
        this.price_cents = price;
    }

    public float getPriceCents() {
        // A missing price counts as zero, so an expense without a price displays "0.00".
        return (price_cents != null) ? price_cents : 0;
    }

    private Integer role_id;

    private String role_title;

    /**
     * The id and title are set together so they always describe the same role.
     */
    public void setRole(int id, String title) {
        this.role_id = id;
        this.role_title = title;
    }

    public Integer getRoleId() {
        return this.role_id;
    }

    /**
     * Returns an empty string rather than null so callers can show it without a check.
     */
    public String getRoleTitle() {
        if (this.role_title != null)
            return this.role_title;

        return "";
    }

    /**
     * Checks the line itself, not `framework_agreement_smart_article_line_id`, which may be set on
     * its own.
     */
    public Boolean isSmartArticle() {
        return getFrameworkAgreementSmartArticleLine() != null;
    }

    public Boolean getApprovedByWorker() {
        return (approved_by_worker != null) ? approved_by_worker : false;
    }

    public Boolean getApprovedByManager() {
        return (approved_by_manager != null) ? approved_by_manager : false;
    }

    public Boolean getApprovedBySalaryOfficer() {
        return (approved_by_salary_officer != null) ? approved_by_salary_officer : false;
    }

    public void setFrameworkAgreementSmartArticleLineId(int frameworkAgreementSmartArticleLineId) {
        this.framework_agreement_smart_article_line_id = frameworkAgreementSmartArticleLineId;
    }

    /**
     * Returns 0 when no id is stored.
     */
    public int getFrameworkAgreementSmartArticleLineId() {
        return (framework_agreement_smart_article_line_id != null) ? framework_agreement_smart_article_line_id : 0;
    }

    /**
     * Also stores the line's id so the relation and the id field agree; `line` must not be null
     * because its id is read.
     */
    public void setFrameworkAgreementSmartArticleLine(FrameworkAgreementSmartArticleLine line) {
        this.framework_agreement_smart_article_line = line;
        setFrameworkAgreementSmartArticleLineId(line.getId());
    }

    /**
     * Realm needs a public no-argument constructor to build instances of a model class.
     */
    public Report() { }

    /**
     * Returns the managed object from the default Realm instance, or null when no report has this
     * id; its fields are read through that instance.
     */
    public static Report getReport(Integer id) {
        Realm realm = Realm.getDefaultInstance();

        return realm.where(Report.class).equalTo(Report.Fields.ID, id).findFirst();
    }

    public List<MediaFile> getMediaFiles() {
        return media_files;
    }
}
