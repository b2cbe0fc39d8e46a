/*
 * Subclasses FirebaseMessagingService with no overrides, so incoming messages get the library's
 * default handling.
 */
package com.solrovex.excluslive;

import com.google.firebase.messaging.FirebaseMessagingService;

public class ExclusivFirebaseService extends FirebaseMessagingService {
}
