/*
 * Wraps the list of framework agreement smart article lines returned as results.
 */
package com.pribetro.fieldlyandroid2.endpoints.responses.pribetro

import com.pribetro.fieldlyandroid2.models.FrameworkAgreementSmartArticleLine

class ResponseSmartArticleLines(val results: List<FrameworkAgreementSmartArticleLine>)
