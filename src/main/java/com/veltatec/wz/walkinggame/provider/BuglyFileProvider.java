/*
 * Adds nothing to FileProvider; it only supplies a separate provider class name.
 */
package com.veltatec.wz.walkinggame.provider;

import androidx.core.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
