// Stand-in for the kbeanie multipicker entity ChosenVideo (served 1.1.31 not used, see
// api/SystemPicker): one video chosen in the system picker.
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo extends ChosenFile {
}
