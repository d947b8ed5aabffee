/*
 * Declares one realmGet$ and one realmSet$ method per stored field of a report record kept through
 * Realm. The fields cover what the report belongs to, timing, money, start and end positions,
 * approvals and linked articles and media. Every getter returns a reference type, so any value can
 * come back null, and a caller that unboxes an Integer, Float or Boolean must check it first.
 */
package io.realm;

import com.pribetro.fieldlyandroid2.models.Article;
import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticleLine;
import com.pribetro.fieldlyandroid2.models.MediaFile;

import java.util.Date;

public interface com_pribetro_fieldlyandroid2_models_ReportRealmProxyInterface {
    /**
     * The id is an Integer rather than an int, so a report that has not yet been given an id can
     * hold null here.
     */
    Integer realmGet$id();

    void realmSet$id(Integer num);

    String realmGet$report_type();

    void realmSet$report_type(String str);

    /**
     * reportable_type and reportable_id name the owning record, while its title, state and serial
     * number are separate strings that nothing here keeps in step with it.
     */
    String realmGet$reportable_type();

    void realmSet$reportable_type(String str);

    Integer realmGet$reportable_id();

    void realmSet$reportable_id(Integer num);

    String realmGet$reportable_title();

    void realmSet$reportable_title(String str);

    String realmGet$reportable_state();

    void realmSet$reportable_state(String str);

    String realmGet$reportable_serial_number();

    void realmSet$reportable_serial_number(String str);

    Integer realmGet$type_id();

    void realmSet$type_id(Integer num);

    String realmGet$type_title();

    void realmSet$type_title(String str);

    /**
     * price_cents and total_cents are separate fields; nothing here derives one from the other.
     */
    Float realmGet$price_cents();

    void realmSet$price_cents(Float f);

    Float realmGet$total_cents();

    void realmSet$total_cents(Float f);

    /**
     * The Date fields are set independently, and this interface enforces no order between
     * starts_at and ends_at.
     */
    Date realmGet$starts_at();

    void realmSet$starts_at(Date date);

    Date realmGet$ends_at();

    void realmSet$ends_at(Date date);

    Date realmGet$reported_at();

    void realmSet$reported_at(Date date);

    Date realmGet$reported_on();

    void realmSet$reported_on(Date date);

    Float realmGet$amount();

    void realmSet$amount(Float f);

    Float realmGet$break_time();

    void realmSet$break_time(Float f);

    /**
     * Each end point is a Float latitude and longitude plus a free-text address, set by separate
     * calls and not checked against each other.
     */
    Float realmGet$start_latitude();

    void realmSet$start_latitude(Float f);

    Float realmGet$start_longitude();

    void realmSet$start_longitude(Float f);

    String realmGet$start_address();

    void realmSet$start_address(String str);

    Float realmGet$end_latitude();

    void realmSet$end_latitude(Float f);

    Float realmGet$end_longitude();

    void realmSet$end_longitude(Float f);

    String realmGet$end_address();

    void realmSet$end_address(String str);

    Date realmGet$created_at();

    void realmSet$created_at(Date date);

    String realmGet$description();

    void realmSet$description(String str);

    String realmGet$tag_list();

    void realmSet$tag_list(String str);

    Boolean realmGet$can_update();

    void realmSet$can_update(Boolean bool);

    Integer realmGet$user_id();

    void realmSet$user_id(Integer num);

    String realmGet$user_full_name();

    void realmSet$user_full_name(String str);

    String realmGet$role_title();

    void realmSet$role_title(String str);

    Integer realmGet$role_id();

    void realmSet$role_id(Integer num);

    Integer realmGet$area();

    void realmSet$area(Integer num);

    Integer realmGet$diameter();

    void realmSet$diameter(Integer num);

    Integer realmGet$depth();

    void realmSet$depth(Integer num);

    Float realmGet$length();

    void realmSet$length(Float f);

    String realmGet$kind();

    void realmSet$kind(String str);

    /**
     * The three approval flags are independent and may be null as well as true or false.
     */
    Boolean realmGet$approved_by_worker();

    void realmSet$approved_by_worker(Boolean bool);

    Boolean realmGet$approved_by_manager();

    void realmSet$approved_by_manager(Boolean bool);

    Boolean realmGet$approved_by_salary_officer();

    void realmSet$approved_by_salary_officer(Boolean bool);

    /**
     * Each id is stored apart from its linked object, so setting one does not change the other
     * through this interface.
     */
    Integer realmGet$article_id();

    void realmSet$article_id(Integer num);

    Float realmGet$material_type_factor();

    void realmSet$material_type_factor(Float f);

    String realmGet$material_type_name();

    void realmSet$material_type_name(String str);

    Integer realmGet$framework_agreement_smart_article_line_id();

    void realmSet$framework_agreement_smart_article_line_id(Integer num);

    String realmGet$attachment_url();

    void realmSet$attachment_url(String str);

    /**
     * The setter takes a whole RealmList, while single items are added or removed through the list
     * the getter returns.
     */
    RealmList<MediaFile> realmGet$media_files();

    void realmSet$media_files(RealmList<MediaFile> realmList);

    Article realmGet$article();

    void realmSet$article(Article article);

    FrameworkAgreementSmartArticleLine realmGet$framework_agreement_smart_article_line();

    void realmSet$framework_agreement_smart_article_line(FrameworkAgreementSmartArticleLine frameworkAgreementSmartArticleLine);
}
