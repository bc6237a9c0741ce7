// Stand-in for the kbeanie multipicker entity ChosenImage (not served): one image chosen in the
// system picker.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage extends ChosenFile {
}
