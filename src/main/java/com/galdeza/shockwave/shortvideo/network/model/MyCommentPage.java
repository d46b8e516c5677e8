/*
 * Declares a response type that adds no fields to ErrorMessage.
 */
package com.galdeza.shockwave.shortvideo.network.model;

import com.galdeza.shockwave.model.ErrorMessage;

public class MyCommentPage extends ErrorMessage {
}
