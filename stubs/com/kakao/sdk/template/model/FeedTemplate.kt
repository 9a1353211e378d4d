// Stand-in for the Kakao SDK v2 FeedTemplate: a shared message with a picture, text and buttons.
package com.kakao.sdk.template.model

data class FeedTemplate(
    val content: Content,
    val buttons: List<Button>? = null
)
