package pl.fp.cmt.robosandwich;

/**
 * The look of a RoboSandwich toast: the colour of its background.
 */
public enum RoboSandwichStyle
{
 POSITIVE(R.color.toast_green), NEGATIVE(R.color.toast_red);

 private final int colorId;

 RoboSandwichStyle( int colorId )
 {
  this.colorId = colorId;
 }

 public int getColorId()
 {
  return colorId;
 }
}
