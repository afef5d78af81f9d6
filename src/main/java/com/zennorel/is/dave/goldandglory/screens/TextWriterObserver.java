/*
 * Declares callbacks for receiving plain text messages and halo text tagged with an
 * EHaloMessageType.
 */
package com.zennorel.is.dave.goldandglory.screens;

import com.zennorel.is.dave.goldandglory.objects.EHaloMessageType;

public interface TextWriterObserver
{
    void writeMessage(String text);
    void writeHaloText(EHaloMessageType messageType, String text);
}
