package fr.pelbedex.netrestometier.dialogs;

public interface OnPictureTaken { void onPictureTaken(fr.pelbedex.netrestometier.model.HaccpPhoto photo); }
