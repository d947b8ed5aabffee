/*
 * Launches the smart article search screen for the report's reportableId on click. When that
 * screen returns an OK result carrying JSON, the JSON is parsed into a
 * FrameworkAgreementSmartArticleLine and passed to the report activity's
 * setupSmartArticleFragment.
 */
package com.pribetro.fieldlyandroid2.fragments

import android.content.Intent
import android.view.View
import com.pribetro.fieldlyandroid2.controllers.smart_article_search.SmartArticleSearchActivity
import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticleLine
import pl.lanlera.android.inlineactivityresult.extension.startActivityForResult

internal class ArticleSearchClickListener(private val fragment: ReportSmartArticleFragment) : View.OnClickListener {

  override fun onClick(v: View) {
    // The report UI is locked before the search screen is launched.
    fragment.reportActivity.lockUi()
    val intent = SmartArticleSearchActivity.createIntent(fragment.requireContext(), fragment.reportActivity.mReport.reportableId)
    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
    fragment.reportActivity.startActivityForResult(intent) { result ->
      result.takeIfIsOk()?.let {
        // If the result has no JSON, setupSmartArticleFragment is not called.
        SmartArticleSearchActivity.getResultJson(it.intent)?.let { json ->
          fragment.reportActivity.setupSmartArticleFragment(fragment.gson.fromJson(json, FrameworkAgreementSmartArticleLine::class.java))
        }
      }
    }
  }

}
