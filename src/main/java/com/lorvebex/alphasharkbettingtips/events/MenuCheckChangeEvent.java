package com.lorvebex.alphasharkbettingtips.events;

/** Posted when ConsentFragment changes the ads choice ("npa"). */
public class MenuCheckChangeEvent {
}
