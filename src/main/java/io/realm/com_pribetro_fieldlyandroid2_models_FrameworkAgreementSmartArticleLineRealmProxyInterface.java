/*
 * Declares realmGet$ and realmSet$ accessor pairs for the fields of the
 * FrameworkAgreementSmartArticleLine model, which holds both a numeric articleId and a
 * FrameworkAgreementSmartArticle object reference.
 */
package io.realm;

import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticle;

public interface com_pribetro_fieldlyandroid2_models_FrameworkAgreementSmartArticleLineRealmProxyInterface {
    /**
     * The ids are primitive int, so unlike the Float range bounds they can never be null.
     */
    int realmGet$id();
    String realmGet$title();
    int realmGet$articleId();
    Float realmGet$intervalRangeMin();
    Float realmGet$intervalRangeMax();
    int realmGet$workItemId();
    String realmGet$materialTypesList();
    FrameworkAgreementSmartArticle realmGet$article();
    void realmSet$id(int id);
    void realmSet$title(String title);
    void realmSet$articleId(int articleId);
    void realmSet$intervalRangeMin(Float intervalRangeMin);
    void realmSet$intervalRangeMax(Float intervalRangeMax);
    void realmSet$workItemId(int workItemId);
    void realmSet$materialTypesList(String materialTypesList);
    void realmSet$article(FrameworkAgreementSmartArticle article);
}
