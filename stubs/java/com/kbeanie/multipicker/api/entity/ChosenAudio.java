// Stand-in for the kbeanie multipicker entity ChosenAudio (not served): one audio chosen in the
// system picker.
package com.kbeanie.multipicker.api.entity;

public class ChosenAudio extends ChosenFile {
}
