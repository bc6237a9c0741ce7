// Stand-in for the kbeanie multipicker entity ChosenVideo (not served): one video chosen in the
// system picker.
package com.kbeanie.multipicker.api.entity;

public class ChosenVideo extends ChosenFile {
}
