// Stand-in for the kbeanie multipicker entity ChosenAudio (served 1.1.31 not used, see
// api/SystemPicker): one audio chosen in the system picker.
package com.kbeanie.multipicker.api.entity;

public class ChosenAudio extends ChosenFile {
}
