package axis.form.objects;
