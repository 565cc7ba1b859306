package com.gartetor.document;

/**
 * An entry of a content-center resource list: a catalogue, a channel or a web app.
 */
public interface IResourceInfo {
}
