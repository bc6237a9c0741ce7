// Stand-in for the kbeanie multipicker entity ChosenImage (served 1.1.31 not used, see
// api/SystemPicker): one image chosen in the system picker.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage extends ChosenFile {
}
