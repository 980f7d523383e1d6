/*
 * Shows the integrations error state as a centered, padded column holding an error illustration,
 * the error message and a retry button that calls onRetry. The message also serves as the image's
 * content description.
 */
package com.zallano.ui.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zallano.R

@Composable
fun IntegrationsError(
    error: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painterResource(R.drawable.img_unknown_error),
            contentDescription = error,
            Modifier.sizeIn(maxWidth = 260.dp, maxHeight = 260.dp),
            contentScale = ContentScale.Fit
        )

        Text(
            text = error,
            color = TwistTheme.Colors.contentPrimary,
            textAlign = TextAlign.Center
        )

        Button(onClick = onRetry) {
            Text(stringResource(R.string.btn_retry))
        }
    }
}
