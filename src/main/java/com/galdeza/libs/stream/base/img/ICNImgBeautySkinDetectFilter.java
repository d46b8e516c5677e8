/*
 * Declares an empty interface with no methods, so implementing it adds nothing.
 */
package com.galdeza.libs.stream.base.img;

public interface ICNImgBeautySkinDetectFilter {
}
