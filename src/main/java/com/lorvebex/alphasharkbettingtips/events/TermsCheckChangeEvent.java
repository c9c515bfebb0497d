package com.lorvebex.alphasharkbettingtips.events;

/** Posted when OptionsFragment changes the ads choice ("npa"). */
public class TermsCheckChangeEvent {
}
