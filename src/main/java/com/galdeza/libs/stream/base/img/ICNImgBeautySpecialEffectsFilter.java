/*
 * Declares selecting an effect by int type, reading its name and toggling it.
 */
package com.galdeza.libs.stream.base.img;

public interface ICNImgBeautySpecialEffectsFilter {

  public void  setSpecialEffect(int type);

  public String getSpecialName();

  public void setTakeEffect(boolean takeEffect);

}
