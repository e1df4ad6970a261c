package com.alrenix.taxi.search.controler.location.selector;

/**
 * How a point is picked on the search map. The profile's location-selector switch is checked for
 * the viewfinder.
 */
public class LocationSelectionModeFactory
{
 /**
  * A new mode for each map, since a mode keeps its map and pin.
  */
 public static LocationSelectionMode getLocationSelectionMode( Type type )
 {
  return new LocationSelectionMode( type == Type.PIN );
 }

 public enum Type
 {
  VIEWFINDER, PIN;

  public boolean toggleCheckedState()
  {
   return this == VIEWFINDER;
  }

  public Type switchMode()
  {
   return this == VIEWFINDER ? PIN : VIEWFINDER;
  }
 }
}
